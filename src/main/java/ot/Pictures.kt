/*
 * Gives GalleryPicture two more names, so Image, Picture and GalleryPicture are one type.
 */
package ot

import app.gallery.GalleryPicture

typealias Image = GalleryPicture

typealias Picture = GalleryPicture
