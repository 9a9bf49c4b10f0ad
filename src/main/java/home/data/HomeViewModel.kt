package home.data

import androidx.lifecycle.ViewModel

class HomeViewModel(val repository: HomeDataSource) : ViewModel() {
    /**
     * Throws ClassCastException unless repository is a HomeDataRepository. The following lines
     * make the same cast.
     */
    val tokenResult = (repository as HomeDataRepository).tokenResult
    val homeData = (repository as HomeDataRepository).homeData
    val memberData = (repository as HomeDataRepository).memberData
    val collectResult = (repository as HomeDataRepository).collectResult
    fun collect(value: Boolean, id: Int, type: String) = repository.collect(value, id, type)
}
