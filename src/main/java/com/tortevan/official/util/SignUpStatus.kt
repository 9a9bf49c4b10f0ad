/*
 * Three uppercase enum constants; name() and valueOf() match these exact spellings.
 */
package com.tortevan.official.util

enum class SignUpStatus {
    SIGNUPED, CLOSED, NONE;
}
