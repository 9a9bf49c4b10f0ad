/*
 * Contract for requesting an authorized URL, whose result comes back asynchronously and not as a
 * return value.
 */
package authorizedurl

interface AuthorizedUrlRepository {
    fun getAuthorizedUrl(url: String)
}
