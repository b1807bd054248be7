/*
 * Lets this package use app.model.Voucher under the short name Voucher.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view

typealias Voucher = app.model.Voucher
