/*
 * Adapts a list of Lead complaints to a ListView. The count and items come straight from the list,
 * and each row shows six of a Lead's fields in complaint_list_item.
 */
package callevik.com.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the complaint rows (Lead) in the complaint lists, one complaint_list_item each.
 */
public class CustomAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied, so the row count and contents follow whatever the list holds
     * when the view asks.
     */
    List<Lead> list;

    public CustomAdapter(Context context, List<Lead> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift if rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only a missing one is inflated; every field is
        // overwritten below, so no old text remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.complaint_list_item, parent, false);
        }
        Lead lead = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_complaint_id)).setText(lead.getId());
        ((TextView) convertView.findViewById(R.id.txt_complaint_subject)).setText(lead.getsubject());
        ((TextView) convertView.findViewById(R.id.txt_complaint_deaprt)).setText(lead.getdepartment());
        ((TextView) convertView.findViewById(R.id.txt_complaint_from)).setText(lead.getfrom());
        ((TextView) convertView.findViewById(R.id.txt_complaint_msg)).setText(lead.getmsg());
        ((TextView) convertView.findViewById(R.id.txt_complaint_status)).setText(lead.getstatus());
        return convertView;
    }
}
