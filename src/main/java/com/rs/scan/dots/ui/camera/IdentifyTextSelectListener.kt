/*
 * Host side of IdentifyTextDialog's codes on the photo preview. Close shows the back prompt, save
 * stores the photos as a FileDaoBean through the view model, and page codes step the image pager
 * to follow the dialog.
 */
package com.rs.scan.dots.ui.camera

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.qw.soul2.R
import com.rs.scan.dots.dao.FileDaoBean
import com.rs.scan.dots.dialog.IdentifyTextDialog
import com.rs.scan.dots.dialog.ProgressDialogDD
import com.rs.scan.dots.util.MmkvUtilDD

//显示识别类型 弹窗
class IdentifyTextSelectListener(private val activity: KJPhotoPreviewActivity) :
    IdentifyTextDialog.OnSelectActionListener {
    override fun sure(code: Int) {
        when (code) {
            0 -> {
                activity.showBackTip()
            }
            1 -> {
                // Without photos the save tap is dropped before any dialog appears.
                if (activity.photos == null) {
                    return
                }
                if (activity.dialog == null) {
                    activity.dialog =
                        ProgressDialogDD(activity)
                }
                activity.dialog!!.showDialog(activity.supportFragmentManager)
                // Progress counts image paths, rising from 0 to the number of paths while they are
                // collected.
                activity.updateProgress(0)
                val fileDaoBean = FileDaoBean()
                fileDaoBean.isFolder = false
                fileDaoBean.title = activity.photos!!.title
                fileDaoBean.creatTime = System.currentTimeMillis()
                fileDaoBean.level = 0
                fileDaoBean.type = activity.contentType
                fileDaoBean.cardType = activity.cardType ?: ""

                // Paths go into a list that Gson writes as a JSON array of strings, e.g. paths
                // a.jpg and b.jpg become ["a.jpg","b.jpg"]; photos.paths must be non-null here.
                val results: MutableList<Any> = ArrayList()
                for (i in activity.photos!!.paths!!.indices) {
                    results.add(activity.photos!!.paths!![i])
                    activity.updateProgress(i + 1)
                }
                fileDaoBean.images = Gson().toJson(results)

                // The insert is tagged save_insert, the only status value the observer below acts
                // on.
                activity.mViewModel.insertFile(fileDaoBean, "save_insert")
                // Owned by the activity's lifecycle. On save_insert it closes the progress dialog,
                // sets the isrefresh flag through MmkvUtilDD, returns 999 with an empty intent and
                // finishes.
                activity.mViewModel.status.observe(activity, Observer { event ->
                    when (event) {
                        "save_insert" -> {
                            activity.dialog?.dismiss()
                            MmkvUtilDD.set("isrefresh", true)
                            val intent = Intent()
                            activity.setResult(999, intent)
                            activity.finish()
                        }
                    }
                })
            }

            // The dialog has already moved, so the pager steps one the same way; ViewPager2 clamps
            // a target outside its items.
            3 -> {
                activity.findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(
                    activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem - 1
                )
            }
            4 -> {
                activity.findViewById<ViewPager2>(R.id.imgs_viewpager).setCurrentItem(
                    activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1
                )
            }
        }
    }

}
