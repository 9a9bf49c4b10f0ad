/*
 * Builds a screen of fixed links. After inflating the layout and setting the status bar to
 * colorFFFFFF, it wires each image or text view to a click handler. Most handlers join mainWebUrl
 * with a path and open the result in WebViewActivity through the "Url" extra. One opens an
 * absolute knowledge-base address directly, and one starts AboutTcbActivity. rootView is set in
 * onCreateView and read in bindLinks, so bindLinks, run from onViewCreated, must come after
 * onCreateView has returned.
 */
package other.links

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import base.BaseFragment
import com.tortevan.official.R
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.other.AboutTcbActivity
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor

/**
 * No trailing slash: openLink appends paths, which start with one, unchanged.
 */
private const val mainWebUrl = "https://www.portal.example"

class OtherFragment : BaseFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment returns the view to its host, which adds it
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_other, container, false)
        requireActivity().setStatusBarColor(requireContext().getColor(R.color.colorFFFFFF))
        return rootView
    }

    override fun onViewCreated() = bindLinks()

    override fun bindLinks() {
        val imgvExhibition: ImageView = rootView.findViewById(R.id.imgv_exhibitioin)
        imgvExhibition.setClickListener {
            // The path and its query string are appended verbatim, so any new path here must
            // itself start with a slash.
            openLink(
                mainWebUrl, "/activity_exhibition?page=1&rows_per_page=9&type=activityExhibition"
            )
        }
        val imgvComicbaseLecture: ImageView = rootView.findViewById(R.id.imgv_comicbase_lecture)
        imgvComicbaseLecture.setClickListener {
            openLink(
                mainWebUrl, "/activity_lecture?page=1&rows_per_page=9&type=activityLecture"
            )
        }
        val imgvCourse: ImageView = rootView.findViewById(R.id.imgv_course)
        imgvCourse.setClickListener {
            openLink(
                mainWebUrl, "/activity_course?page=1&rows_per_page=9&type=activityCourse"
            )
        }
        val imgvBusinessMatch: ImageView = rootView.findViewById(R.id.imgv_business_match)
        imgvBusinessMatch.setClickListener {
            openLink(
                mainWebUrl, "/activity_matchmaking?page=1&rows_per_page=9&type=activityMatchmaking"
            )
        }

        val imgvGoldenComicPrize: ImageView = rootView.findViewById(R.id.imgv_golden_comic_prize)
        imgvGoldenComicPrize.setClickListener {
            openLink(
                mainWebUrl, "/award_list"
            )
        }

        val imgvFaq: ImageView = rootView.findViewById(R.id.imgv_faq)
        imgvFaq.setClickListener {
            openLink(
                mainWebUrl, "/faq"
            )
        }

        val imgvVideoDatabase: ImageView = rootView.findViewById(R.id.imgv_video_database)
        imgvVideoDatabase.setClickListener {
            openLink(
                mainWebUrl, "/video_list/video"
            )
        }

        val imgvCreatorDatabase: ImageView = rootView.findViewById(R.id.imgv_creator_database)
        imgvCreatorDatabase.setClickListener {
            // Passes a full address straight to openWebView instead of combining it with
            // mainWebUrl, since it lives on another host.
            openWebView("https://knowledge.portal.example/kb-category/comicists/")
        }

        val imgvPublishHouse: ImageView = rootView.findViewById(R.id.imgv_publish_house)
        imgvPublishHouse.setClickListener {
            openLink(
                mainWebUrl, "/publisher_list?page=1&rows_per_page=20&keyword="
            )
        }

        val imgvComicAssociation: ImageView = rootView.findViewById(R.id.imgv_comic_association)
        imgvComicAssociation.setClickListener {
            openLink(
                mainWebUrl, "/union_list?page=1&rows_per_page=20&keyword="
            )
        }

        val imgvComicShow: ImageView = rootView.findViewById(R.id.imgv_comic_show)
        imgvComicShow.setClickListener {
            openLink(mainWebUrl, "/history")
        }

        val tvAboutComicbase: TextView = rootView.findViewById(R.id.tv_about_comicbase)
        tvAboutComicbase.setClickListener {
            // Opens a native screen rather than a web page, so it bypasses WebViewActivity and the
            // "Url" extra.
            startActivity(Intent(requireContext(), AboutTcbActivity::class.java))
        }

        val tvUserRule: TextView = rootView.findViewById(R.id.tv_user_rule)
        tvUserRule.setClickListener {
            openLink(mainWebUrl, "/terms")
        }

        val tvPrivacyRule: TextView = rootView.findViewById(R.id.tv_privacy_rule)
        tvPrivacyRule.setClickListener {
            openLink(mainWebUrl, "/privacy")
        }

        val tvContactUs: TextView = rootView.findViewById(R.id.tv_contact_us)
        tvContactUs.setClickListener {
            openLink(mainWebUrl, "/contact")
        }
    }

    /**
     * Sends url unchanged under the "Url" extra key, the same key openLink uses.
     */
    private fun openWebView(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("Url", url)
        startActivity(intent)
    }

    /**
     * Concatenates host and link with no separator, so mainWebUrl and "/faq" yield the site root
     * followed by /faq; a link without a leading slash would run into the host name.
     */
    private fun openLink(host: String, link: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("Url", "${host}${link}")
        startActivity(intent)
    }
}
