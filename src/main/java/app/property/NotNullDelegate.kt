/*
 * Holds a non-null value for a delegated property; reading it before any write throws an
 * IllegalStateException naming the property.
 */
package app.property

import kotlin.reflect.KProperty

internal class NotNullDelegate<V: Any>: ReadWriteDelegate<Any?, V> {
  var value: V? = null

  override fun getValue(thisRef: Any?, property: KProperty<*>): V = value
      ?: error("Property ${property.name} should be initialized before get.")

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
    this.value = value
  }
}
