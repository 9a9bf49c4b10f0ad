package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: the setup hooks they override, and a view lookup for the Java
 * observers. Each fragment calls its own hooks, except onViewCreated(), which runs here once the
 * view exists.
 */
open class BaseFragment : Fragment() {
    open fun onViewCreated() {}
    open fun initViewModel() {}
    open fun initViews() {}
    open fun bindViews() {}
    open fun setupViews() {}
    open fun setupListeners() {}
    open fun setupClickListeners() {}
    open fun bindClickListeners() {}
    open fun setupRemoveButton() {}
    open fun setupEditDialogs() {}
    open fun setupAvatarClicks() {}
    open fun handleDeleteItems() {}
    open fun bindLinks() {}
    open fun observeViewModel() {}
    open fun observeViewModels() {}
    open fun observeData() {}
    open fun observeState() {}
    open fun bindObservers() {}
    open fun setupObservers() {}
    open fun clearFindViewByIdCache() {}

    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
    }
}
