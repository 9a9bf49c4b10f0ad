/*
 * Exposes the repository's redirect URL LiveData to the UI by casting the repository to its
 * concrete implementation.
 */
package authorizedurl

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AuthorizationViewModel(val repository: AuthorizedUrlRepository) : ViewModel() {
    /**
     * Casting means any repository other than AuthorizedUrlRepositoryImpl throws
     * ClassCastException at construction.
     */
    val redirectUrl = (repository as AuthorizedUrlRepositoryImpl).redirectUrl

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }
}
