/*
 * Five lowercase enum constants; name() and valueOf() match these exact spellings.
 */
package com.tortevan.official.util

enum class RentalStatus {
    rented, reserved, reserveFailed, returned, canceled
}
