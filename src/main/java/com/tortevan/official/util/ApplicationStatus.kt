/*
 * Six lowercase enum constants; name() and valueOf() use these exact spellings.
 */
package com.tortevan.official.util

enum class ApplicationStatus {
    applied, reserved, reserveFailed, notApproved, finished, canceled
}
