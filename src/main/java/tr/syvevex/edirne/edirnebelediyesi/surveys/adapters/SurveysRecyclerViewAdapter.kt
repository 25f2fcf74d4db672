/*
 * Lists surveys in a RecyclerView with alternating row shades and a localized join button whose
 * taps go to a listener. onCreateViewHolder inflates a row, ViewHolder.bindItems fills the title,
 * date, summary and button text, and onBindViewHolder connects the join button to
 * ItemSelectListener with the survey and its position. Taps on other parts of the row are not
 * handled here.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.language.models.UITextKey
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyModel

class SurveysRecyclerViewAdapter(var items: ArrayList<SurveyModel>) : RecyclerView.Adapter<SurveysRecyclerViewAdapter.ViewHolder>() {

    /**
     * Read at click time, so it can be set after binding; while it is null, join taps do nothing.
     */
    var listener: ItemSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layout_survey_list_item,
                parent,
                false
            )
        return ViewHolder(v)
    }

    override fun getItemCount(): Int
    {
        return items.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        val item = items[position]
        holder.bindItems(item, position)

        // Only the join button is clickable, and its listener is replaced on each bind so recycled
        // rows report their current survey.
        holder.buttonJoin?.setOnClickListener {
            listener?.surveysRecyclerViewAdapter(this, item, position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textViewDate: TextView? = itemView.findViewById(R.id.survey_list_item_text_view_date)
        /**
         * Public, unlike the other views, because onBindViewHolder attaches the click listener to
         * it.
         */
        val buttonJoin: TextView? = itemView.findViewById(R.id.survey_list_item_text_view_join_survey)
        private val textViewTitle: TextView? = itemView.findViewById(R.id.survey_list_item_text_view_title)
        private val textViewExplanation: TextView? = itemView.findViewById(R.id.survey_list_item_text_view_explanation)

        fun bindItems(item: SurveyModel, position: Int)
        {
            textViewTitle?.text = item.title
            // Odd positions get the lighter shade and even ones the darker; for example, positions
            // 0, 1 and 2 give #f3f3f3, #f8f8f8 and #f3f3f3. Both branches set a color, so recycled
            // rows never keep an old shade.
            if (position % 2 != 0)
                itemView.setBackgroundColor(Color.parseColor("#f8f8f8"))
            else
                itemView.setBackgroundColor(Color.parseColor("#f3f3f3"))

            buttonJoin?.text = UITextKey.JoinSurvey.getLocalized()
            textViewDate?.text = item.localizedDate
            textViewExplanation?.text = item.summary
        }
    }

    interface ItemSelectListener
    {
        fun surveysRecyclerViewAdapter(
            surveysRecyclerViewAdapter: SurveysRecyclerViewAdapter,
            selectedSurvey: SurveyModel,
            atPosition: Int
        )
    }
}
