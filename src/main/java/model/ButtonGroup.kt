/*
 * Gives directory.DirectoryButtons the alternative name ButtonGroup in the model package.
 */
package model

typealias ButtonGroup = directory.DirectoryButtons
