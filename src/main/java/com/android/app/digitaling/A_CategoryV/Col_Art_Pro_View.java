/*
 * Fills a row of the collection list for an article or a project, inflating the collect-cell
 * layout only when no reusable view is passed. The cover column is shown only for a real cover,
 * and the counters and honor badge follow the same zero-hides rules as the feed cell. The extra
 * honor mark appears only when the caller passes showD and the item's dmCollect flag is "true".
 * Unlike the feed cell, the video badge is shown only for the exact string "true".
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Col_Art_Pro_View {

	public static View makeViewWithData(Object obj, Context context, View viewm, boolean showD) {
		if (viewm == null) {
			viewm = LayoutInflater.from(context).inflate(R.layout.fragment_collect_cell, null);

		}

		ImageView imageV = (ImageView) viewm.findViewById(R.id.collectImageV);
		TextView titleV = (TextView) viewm.findViewById(R.id.titleLabel);

		ImageView likeOrGradeImageV = (ImageView) viewm.findViewById(R.id.likeorgradeimagev);
		ImageView collectImageV = (ImageView) viewm.findViewById(R.id.collectcountImageV);

		ImageView commentImageV = (ImageView) viewm.findViewById(R.id.commentimagev);
		ImageView worldImageV = (ImageView) viewm.findViewById(R.id.worldimagev);

		TextView likeOrGradeTextV = (TextView) viewm.findViewById(R.id.likeorgradetextv);
		TextView collectTextV = (TextView) viewm.findViewById(R.id.collectcounttextv);
		TextView commentTextV = (TextView) viewm.findViewById(R.id.commenttextv);

		ImageView honorImageV = (ImageView) viewm.findViewById(R.id.honorimageview);
		ImageView videoImageV = (ImageView) viewm.findViewById(R.id.videoimageview);
		RelativeLayout leftLayout = (RelativeLayout) viewm.findViewById(R.id.leftrelativelayout);

		// This is an exact class comparison; any other type leaves the inflated or reused view
		// untouched.
		if (obj.getClass() == ArticleModel.class) {

			ArticleModel model = (ArticleModel) obj;
			likeOrGradeImageV.setImageResource(R.drawable.common_small_good_red);


			// An empty cover or the site's default brand image hides the whole left column instead
			// of showing a placeholder. Any other URL is bound through Constant.bindImage.
			if (model.getCover().length() > 0
					&& !model.getCover().equals("http://files.example/images/common/brand_default.jpg")) {

				leftLayout.setVisibility(View.VISIBLE);
				Constant.bindImage(imageV, model.getCover(), false);

			} else {
				leftLayout.setVisibility(View.GONE);
			}

			titleV.setText(model.getTitle());

			// Zero or negative counts hide both the icon and the number; for example, 0 comments
			// hides them while 5 shows "5".
			if (Integer.valueOf(model.getCommentCount()) <= 0) {
				commentImageV.setVisibility(View.GONE);
				commentTextV.setVisibility(View.GONE);
			} else {
				commentImageV.setVisibility(View.VISIBLE);
				commentTextV.setVisibility(View.VISIBLE);
				commentTextV.setText(model.getCommentCount());
			}

			// The like number is hidden when the value is not above zero (including NaN), while
			// its icon stays visible.
			if (!(Float.valueOf(model.getZan()) > 0)) {
				likeOrGradeTextV.setVisibility(View.GONE);
			} else {
				likeOrGradeTextV.setVisibility(View.VISIBLE);
				likeOrGradeTextV.setText(model.getZan());
			}

			if (Integer.valueOf(model.getCollectCount()) <= 0) {
				collectImageV.setVisibility(View.GONE);
				collectTextV.setVisibility(View.GONE);
			} else {
				collectImageV.setVisibility(View.VISIBLE);
				collectTextV.setVisibility(View.VISIBLE);
				collectTextV.setText(model.getCollectCount());
			}

			
			if (model.getDmHighlight().equals("true")) {
				worldImageV.setVisibility(View.VISIBLE);
				worldImageV.setImageResource(R.drawable.honor_essence);
			}else {
				worldImageV.setVisibility(View.GONE);
			}
			

			// Both conditions are required: with showD false, the mark stays hidden even when
			// dmCollect is "true".
			if (model.getDmCollect().equals("true") && showD) {
				honorImageV.setVisibility(View.VISIBLE);

			} else {
				honorImageV.setVisibility(View.GONE);
			}

			// Only the exact string "true" shows the video badge, so an empty flag hides it.
			if (model.getHasVideo().equals("true")) {
				videoImageV.setVisibility(View.VISIBLE);
			} else {
				videoImageV.setVisibility(View.GONE);
			}

		} else if (obj.getClass() == ProjectModel.class) {

			ProjectModel model = (ProjectModel) obj;
			likeOrGradeImageV.setImageResource(R.drawable.common_small_star);

			// Projects apply the same cover test, comparing against the identical default image
			// URL.
			if (model.getCover().length() > 0
					&& !model.getCover().equals("http://files.example/images/common/brand_default.jpg")) {

				leftLayout.setVisibility(View.VISIBLE);
				Constant.bindImage(imageV, model.getCover(), false);

			} else {
				leftLayout.setVisibility(View.GONE);
			}

			titleV.setText(model.getTitle());

			if (Integer.valueOf(model.getCommentCount()) <= 0) {
				commentImageV.setVisibility(View.GONE);
				commentTextV.setVisibility(View.GONE);
			} else {
				commentImageV.setVisibility(View.VISIBLE);
				commentTextV.setVisibility(View.VISIBLE);
				commentTextV.setText(model.getCommentCount());
			}

			if (!(Float.valueOf(model.getScore()) > 0)) {
				likeOrGradeTextV.setVisibility(View.GONE);
			} else {
				likeOrGradeTextV.setVisibility(View.VISIBLE);
				likeOrGradeTextV.setText(model.getScore());
			}

			if (Integer.valueOf(model.getCollectCount()) <= 0) {
				collectImageV.setVisibility(View.GONE);
				collectTextV.setVisibility(View.GONE);
			} else {
				collectImageV.setVisibility(View.VISIBLE);
				collectTextV.setVisibility(View.VISIBLE);
				collectTextV.setText(model.getCollectCount());
			}

			// The badge is made visible first and hidden only when no honor applies. International
			// outranks monthly, which outranks weekly, so flags 1, 1, 0 show the world badge.
			worldImageV.setVisibility(View.VISIBLE);
			if (Integer.valueOf(model.getIsInternational()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_world);
			} else if (Integer.valueOf(model.getIsMonthly()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_month);
			} else if (Integer.valueOf(model.getIsWeekly()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_week);
			} else {
				worldImageV.setVisibility(View.GONE);
			}


			// This is the same rule as for articles: the mark is shown only when showD is true and
			// dmCollect is "true".
			if (model.getDmCollect().equals("true") && showD) {
				honorImageV.setVisibility(View.VISIBLE);

			} else {
				honorImageV.setVisibility(View.GONE);
			}

			if (model.getHasVideo().equals("true")) {
				videoImageV.setVisibility(View.VISIBLE);
			} else {
				videoImageV.setVisibility(View.GONE);
			}
		}
		return viewm;
	}
}
