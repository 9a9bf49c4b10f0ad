package app.flags

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FlagViewModel : ViewModel() {

    /**
     * The LiveData is created on first access and holds no value until one is set or posted.
     */
    val flag by lazy { MutableLiveData<Boolean>() }
}
