/*
 * Shows a survey's answer options in a RecyclerView, marks the selected ones with a check image
 * and reports taps to a listener. The adapter inflates one row per answer, the holder binds the
 * title and the check's visibility, and each click passes the adapter, answer and position to
 * ItemSelectListener. The adapter never changes selection itself, so the check only changes once
 * item.selected is updated and the row is bound again.
 */
package tr.syvevex.edirne.edirnebelediyesi.surveys.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tr.syvevex.edirne.edirnebelediyesi.R
import tr.syvevex.edirne.edirnebelediyesi.surveys.models.SurveyAnswerModel

class SurveyQuestionsRecyclerViewAdapter(var items: ArrayList<SurveyAnswerModel>) : RecyclerView.Adapter<SurveyQuestionsRecyclerViewAdapter.ViewHolder>()
{
    /**
     * Read at click time; while it is null, taps do nothing.
     */
    var listener: ItemSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layout_survey_answer_item,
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

        // A new click listener is set on every bind and replaces the recycled row's old one, so
        // the callback gets this row's current item and position.
        holder.itemView.setOnClickListener {
            listener?.surveyQuestionsRecyclerViewAdapter(this, item, position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        val textViewAnswer: TextView? = itemView.findViewById(R.id.survey_answer_text_view)
        val imageViewCheckBox: ImageView = itemView.findViewById(R.id.survey_answer_image_view_checked)

        fun bindItems(item: SurveyAnswerModel, position: Int)
        {
            textViewAnswer?.text = item.title
            // Both visibilities are set explicitly because holders are recycled, and a row that
            // showed a check must hide it when bound to an unselected answer.
            if (item.selected)
            {
                imageViewCheckBox.visibility = View.VISIBLE
            }
            else if (!item.selected)
            {
                imageViewCheckBox.visibility = View.GONE
            }
        }
    }

    interface ItemSelectListener
    {
        fun surveyQuestionsRecyclerViewAdapter(
            surveyQuestionsRecyclerViewAdapter: SurveyQuestionsRecyclerViewAdapter,
            selectedAnswer: SurveyAnswerModel,
            atPosition: Int
        )
    }
}
