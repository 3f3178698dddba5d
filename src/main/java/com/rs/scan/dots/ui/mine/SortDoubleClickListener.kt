/*
 * Opens the sort dialog on click. The dialog is created on first use and kept in the fragment, so
 * later clicks reuse it. Each click reattaches the save callback, which maps the chosen option's
 * view id to a number and asks the fragment to re-sort.
 */
package com.rs.scan.dots.ui.mine

import com.qw.soul2.R
import com.rs.scan.dots.dialog.SortDialogDD
import com.rs.scan.dots.util.RxUtilsDD

/** Sort dialog: the chosen option becomes `sortType` (see MineDocumentFragment.sortData). */
class SortDoubleClickListener(val fragment: MineDocumentFragment) : RxUtilsDD.OnEvent {
    override fun onEventClick() {
        if (fragment.sortDialog == null) {
            fragment.sortDialog = SortDialogDD(fragment.requireActivity())
        }
        fragment.sortDialog!!.setOnSelectSaveListener(object : SortDialogDD.OnSelectSaveListener {
            override fun save(typeId: Int) {
                // Any id not listed here falls through to 5.
                fragment.sortType = when (typeId) {
                    R.id.rv_sort_creat -> 0
                    R.id.rb_sort_a -> 1
                    R.id.rv_sort_update -> 2
                    R.id.rv_sort_creat_u -> 3
                    R.id.rv_sort_update_u -> 4
                    else -> 5
                }
                fragment.sortData()
            }
        })
        fragment.sortDialog!!.showDialog(fragment.childFragmentManager)
    }
}
