/*
 * Four uppercase enum constants; name() and valueOf() match these exact spellings.
 */
package com.tortevan.official.util

enum class LoginProvider {
    GOOGLE, FACEBOOK, APPLE, NORMAL;
}
