/*
 * Shows settings section names as list rows, each with an icon that ConfigActivity.iconForSection
 * picks for the label. Rows are recycled through a SectionHeaderHolder stored in the view's tag,
 * so the child views are looked up only once, when a row is first inflated.
 */
package app.browse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import studio.daldefen.ottnavigatou.ConfigActivity
import studio.daldefen.ottnavigatou.R

class SettingsAdapter(val selapp: ConfigActivity, context: Context, resource: Int) :
	ArrayAdapter<String>(context, resource) {

	override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			val view: View
			var holder: ConfigActivity.SectionHeaderHolder
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.settings_section, parent, false)
				holder = ConfigActivity.SectionHeaderHolder(view).also { view.setTag(R.id.tag_holder, it) }
			} else {
				view = convertView
				// This assumes every recycled view was inflated by this adapter; any other
				// convertView would lack the holder tag and fail the cast.
				holder = view.getTag(R.id.tag_holder) as ConfigActivity.SectionHeaderHolder
			}

			(getItem(position))?.also { label ->

				val iconId = selapp.iconForSection(label)
				// The label is also kept under tag_object, so code holding only the row view can
				// read its section name.
				view.setTag(R.id.tag_object, label)

				holder.icon.setIcon(iconId)
				holder.label.text = label

			}
			return view
		}

}
