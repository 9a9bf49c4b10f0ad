/*
 * Declares the operator pair a class must provide to act as a read-write Kotlin property delegate.
 */
package app.property

import kotlin.reflect.KProperty

interface ReadWriteDelegate<T, V> { // T为拥有此属性委托的对象, V为委托代理的值类型
    /** 读取属性 */
    operator fun getValue(thisRef: T, property: KProperty<*>): V
    /** 设置属性值 */
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
