package com.tortevan.official.util.customView

// Ignores the value it is given.
object NoOpIntCallback : (Int) -> Unit {

    override fun invoke(value: Int) {
    }
}
