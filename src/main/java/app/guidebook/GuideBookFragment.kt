/*
 * Shows an arrival guidebook for the destination saved in GoDestinationPrefs. On view creation it
 * requests the guide from the server, then fills a section list and a menu list, or shows an
 * empty-state view if loading fails. A floating button opens the menu overlay, and tapping the
 * overlay hides it again. Menu items either scroll the section list or switch the host activity to
 * its planner tab. Every method reads the binding set in onCreateView, so none of them can run
 * before the view is created.
 */
package app.guidebook

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.destination.GoDestinationPrefs
import app.guides.adapter.GuideListAdapter
import app.guides.adapter.GuideMenuAdapter
import app.guidebook2.GuidebookMenu
import app.guidebook2.GuidebookResponse
import app.guidebook2.SubSection
import app.image.ImageBindings
import app.network.ApiUrls
import app.network.RequestCallbacks
import app.network.RequestHelper
import app.signin.BaseFragment
import app.ui.guide.GuideBookBaseBinding
import app.util.AppUtils
import com.android.volley.VolleyError
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalmefen.models.ModelErrorResponce
import com.zalmefen.skywards.AppClass
import com.zalmefen.skywards.MainContainerActivity
import com.zalmefen.skywards.R

class GuideBookFragment : BaseFragment(), GuideListAdapter.GuideListClickListener,View.OnClickListener {


    /**
     * This is the same layout that onCreateView inflates through data binding.
     */
    override fun getLayoutId(): Int = R.layout.guides_fragment_new

    override fun onContentViewCreated(view: View) {
    }

    /**
     * This is assigned in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuideBookBaseBinding
    /**
     * This is only assigned once a response arrives that has a guidebook or a menu, so it stays
     * uninitialised after errors.
     */
    lateinit var adapter: GuideListAdapter

    companion object {
        fun newInstance(): GuideBookFragment {
            val bundle = Bundle()
            val fragment = GuideBookFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The overlay is hidden first for every action. For "scroll", actionValue must be a numeric
     * string or toInt throws; "4" smooth-scrolls item 4 until it reaches the top of the list,
     * because -1 is LinearSmoothScroller.SNAP_TO_START. For "tab", only "planner" is handled, and
     * it needs the host to be MainContainerActivity. Any other action type only closes the
     * overlay.
     */
    override fun onMenuItemClicked(menuItem: GuidebookMenu) {

        hideGuideBook()
        when(menuItem.actionType){
            "scroll" ->{
                binding.rvGuideBook.smoothScrollTo(menuItem.actionValue.toInt(), -1)
            }
            "tab" ->{
                when(menuItem.actionValue){
                    "planner" ->{
                        (context as MainContainerActivity).selectPlannerTab()
                    }
                }
            }

        }

    }



    /**
     * This does nothing if the RecyclerView has no layout manager yet.
     */
    fun RecyclerView.smoothScrollTo(pos: Int, snapPreference: Int) {
        val smoothScroller = SnapScroller(this,snapPreference,context)
        smoothScroller.targetPosition = pos
        layoutManager?.startSmoothScroll(smoothScroller)
    }


    /**
     * The toggle is chosen by matching the label's current text exactly. "Read More" removes the
     * line limit; "Read Less" collapses back to 3 lines. Any other text is left unchanged.
     */
    override fun onGuideItemClicked(sectionItem: SubSection, tvRead: View, tvDesc: View) {

       tvRead as AppCompatTextView
       tvDesc as AppCompatTextView
       when(tvRead.text){
           "Read More" ->{
               tvDesc.maxLines = Integer.MAX_VALUE
               tvRead.text = "Read Less"
           }
           "Read Less" ->{
               tvDesc.maxLines = 3
               tvRead.text = "Read More"
           }
       }
    }

    /**
     * The same preference is returned for both axes, so the scroller snaps the same way whatever
     * the list's orientation.
     */
    class SnapScroller(view:RecyclerView,private val snapPreference:Int,context:Context) : LinearSmoothScroller(context)  {

        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }

    }

    /**
     * The button and the overlay are the only views registered with this listener in
     * onViewCreated.
     */
    override fun onClick(v: View?) {

        when(v?.id){

          R.id.fabMenue -> {
              binding.rlGuideBook.visibility = View.VISIBLE
              binding.fabMenue.hide()
          }
          R.id.rl_guide_book -> hideGuideBook()
      }
    }

    /**
     * This undoes the FAB click: the overlay is hidden and the button shown again.
     */
    fun hideGuideBook(){
       binding.rlGuideBook.visibility = View.GONE
        binding.fabMenue.show()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.guides_fragment_new, container, false)
        return binding.root
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        ImageBindings.helper.applyStatusBarPadding(context, requireView().findViewById<ConstraintLayout>(R.id.rl_parent))

        binding.rlGuideBook.setOnClickListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.fabMenue)!!.setOnClickListener(this)

        // These callbacks can run after the user has left the screen, so each one checks the
        // activity before touching the binding.
        val callbacks = object : RequestCallbacks() {
            override fun requestCompleted(response: Any?) {
                val currentActivity = activity ?: return
                // A null view means onDestroyView has already run, so the result is dropped.
                if (this@GuideBookFragment.view == null) return
                if (currentActivity != null && !currentActivity.isFinishing) {
                    binding.progressbarGuidesLoading.visibility = View.GONE

                    response?.let {
                        // The request names GuidebookResponse as its response class, so a non-null
                        // response is cast to it.
                        val responceGuidebook = it as GuidebookResponse
                        when {
                            // The empty state is shown only when both parts are null. If only one
                            // is null, that null is passed on to its adapter.
                            responceGuidebook.data.guidebook == null
                                    && responceGuidebook.data.guidebookMenu == null ->  {
                                binding.includerNoGuideData.visibility = View.VISIBLE
                                binding.fabMenue.hide()
                            }
                            else -> {

                                binding.fabMenue.show()
                                // Nested scrolling is turned off so the list does not pass its
                                // scroll on to a scrolling parent.
                                requireView().findViewById<RecyclerView>(R.id.rvGuideBook)!!.layoutManager = LinearLayoutManager(context)

                                requireView().findViewById<RecyclerView>(R.id.rvGuideBook)!!.isNestedScrollingEnabled = false

                                adapter = GuideListAdapter(this@GuideBookFragment, responceGuidebook.data.guidebook)
                                requireView().findViewById<RecyclerView>(R.id.rvGuideBook)!!.adapter = adapter

                                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // clipToOutline needs API 21, so the menu's contents are
                                    // clipped to its background outline only on those versions.
                                    binding.rvMenueGuideBook.clipToOutline = true
                                }
                                binding.rvMenueGuideBook.layoutManager = LinearLayoutManager(context)



                                binding.rvMenueGuideBook.adapter = GuideMenuAdapter(this@GuideBookFragment,responceGuidebook.data.guidebookMenu)


                            }
                        }
                    }
                }
            }

            // A network-level failure shows the empty state and hides the menu button, since there
            // is no menu to open.
            override fun requestEndedWithError(error: VolleyError?) {
                val currentActivity = activity ?: return
                if (currentActivity != null && !currentActivity.isFinishing) {

                    binding.progressbarGuidesLoading.visibility = View.GONE
                    binding.includerNoGuideData.visibility = View.VISIBLE

                    binding.fabMenue.hide()
                }
            }

            // An error returned by the server is handled the same way as a network failure.
            override fun requestEndedWithErrorResponce(responce: ModelErrorResponce?) {
                val currentActivity = activity ?: return
                if (currentActivity != null && !currentActivity.isFinishing) {
                    "Error: ${responce?.message}"
                    binding.progressbarGuidesLoading.visibility = View.GONE
                    binding.includerNoGuideData.visibility = View.VISIBLE
                    binding.fabMenue.hide()
                }
            }

            // The progress bar shown here is hidden again in each of the three result callbacks.
            override fun requestStarted() {
                super.requestStarted()
                binding.progressbarGuidesLoading.visibility = View.VISIBLE
            }
        }


        // The query carries the saved IATA and ISO codes, defaulting to empty strings, plus the v2
        // flag and the common app parameters. The request is sent once per view creation.
        val builder = Uri.parse("${ApiUrls.getEgoBaseUrl()}/arrival_guides").buildUpon()
        builder.appendQueryParameter("iata_code", GoDestinationPrefs.getPref("iata_code", ""))
        builder.appendQueryParameter("destination_iso_code", GoDestinationPrefs.getPref("iso_code", ""))
        builder.appendQueryParameter("is_guidebook_v2", "true")
        AppUtils.appendCommonParams(AppClass.appContext, builder)
        RequestHelper.enqueueGet(GuidebookResponse::class.java, builder.toString(), callbacks)
    }


    /**
     * No cleanup happens beyond the superclass, so a request still in flight is left to the checks
     * inside the callbacks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }



}
