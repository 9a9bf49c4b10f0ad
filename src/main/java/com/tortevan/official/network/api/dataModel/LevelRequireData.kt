/*
 * Pairs an integer difference with the isImporrtent flag.
 */
package com.tortevan.official.network.api.dataModel

data class LevelRequireData(
    val difference: Int,
    val isImporrtent: Boolean
)
