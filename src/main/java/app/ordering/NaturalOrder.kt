package app.ordering

/**
 * Orders values ascending by their own compareTo; reversed returns the ReverseOrder singleton
 * instead of a new wrapper.
 */
object NaturalOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
