/*
 * Binds a company's follower count and follow button into the attention header row, inflating it
 * only when no view is passed. The button's click hands the button itself to
 * CompanyInterface.attentionBtnClick, and its image is chosen from the model's relation.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.app.digitaling.A_Adapter.CompanyAdapter;
import com.android.app.digitaling.A_Model.CompanyModel;
import com.android.app.digitaling.R;

public class Com_Attention_View {

	public static View makeViewWithData(Object obj, View viewm, Context context, final CompanyAdapter.CompanyInterface mInterface) {
		if (viewm == null) {
			viewm = LayoutInflater.from(context).inflate(R.layout.fragment_company_attention, null);
		}

		if (obj.getClass() == CompanyModel.class) {

			CompanyModel model = (CompanyModel) obj;

			((TextView) viewm.findViewById(R.id.fanstextview)).setText("粉丝 " + model.getFriendsCount());
			final ImageButton attenBtn = (ImageButton) viewm.findViewById(R.id.attentionimagebutton);
			
			attenBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mInterface.attentionBtnClick(attenBtn);
				}
			});
							

			// ALONE and DOUBLE share one image, and ATTENTION uses another. Any other relation
			// leaves whatever image the reused view already had.
			switch (model.getRelation()) {
			case ALONE:
				attenBtn.setImageResource(R.drawable.co_follow_3);
				break;
			case DOUBLE:
				attenBtn.setImageResource(R.drawable.co_follow_3);
				break;
			case ATTENTION:
				attenBtn.setImageResource(R.drawable.co_follow_1);
				break;

			}

		}

		return viewm;
	}
}
