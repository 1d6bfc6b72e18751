/*
 * Scrolls the browse list when a jump dialog entry is picked. Entry 0 on a BrowseAdapter2 goes to
 * the depth of its history; any other value is taken as a character code and matched against each
 * row's first label character.
 */
package app.browse

import android.content.DialogInterface
import app.ui.BrowseAdapter2
import app.util.TextUtils2
import app.util2.ViewUtils

class JumpDialogListener(val owner: GridBrowseFragment<*>) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        if (owner.adapter is BrowseAdapter2 && i == 0) {
            val location: Int = owner.adapter.getDepth((owner.adapter as BrowseAdapter2).history)
            owner.listView.requestFocus()
            if (location >= 0)
                ViewUtils.scrollToPosition(owner.listView, location)
        } else {
            // For example 65 becomes 'A' and matches labels starting with 'a' or 'A'; '0' matches
            // any label that starts with a digit.
            val ch = i.toChar()
            for (k in 0 until owner.adapter.count) {
                val item = owner.adapter.getItem(k)
                val label = owner.getLabel(item)
                if (label != null && label.isNotEmpty())
                    if ((ch == '0' && TextUtils2.isAsciiDigit(label[0])) || label[0].equals(ch, ignoreCase = true)) {
                        ViewUtils.scrollToPosition(owner.listView, k)
                        break
                    }
            }
        }
    }
}
