package home.data

import androidx.lifecycle.ViewModel

class HomeViewModel(private val repository: HomeDataSource) : ViewModel() {
    /**
     * Throws ClassCastException unless repository is a HomeDataRepository. The following lines
     * rely on this cast.
     */
    val tokenResult = (repository as HomeDataRepository).tokenResult
    val homeData = repository.homeData
    val memberData = repository.memberData
    val collectResult = repository.collectResult
    fun collect(value: Boolean, id: Int, type: String) = repository.collect(value, id, type)
}
