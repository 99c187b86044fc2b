/*
 * Fills a list row for an article or a project, inflating the big-cell layout only when no view is
 * passed for reuse. Both branches bind the same avatar, cover, publisher name, title and
 * day-formatted publish time through Constant. Each counter and badge is then set explicitly to
 * shown or hidden, so a reused row keeps none of the previous item's state when either branch
 * runs. Tapping the avatar reports the item's user type and publisher to the supplied
 * DigitalingHeaderInterface.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Articlt_Project_View {

	public static View makeViewWithData(Object obj, View viewm, Context context, final DigitalingHeaderInterface DInterface) {

		if (viewm == null) {
			viewm = LayoutInflater.from(context).inflate(R.layout.fragment_digitaling_bigcell, null);
		}

		final ImageView headerImageV = ((ImageView) viewm.findViewById(R.id.img));
		ImageView contentImageV = ((ImageView) viewm.findViewById(R.id.imge));
		TextView pubNameTextV = ((TextView) viewm.findViewById(R.id.title));
		TextView titleTextV = ((TextView) viewm.findViewById(R.id.title2));
		TextView timeTextV = ((TextView) viewm.findViewById(R.id.timetextview));
		ImageView likeOrGradeImageV = ((ImageView) viewm.findViewById(R.id.likeorgradeimagev));

		ImageView commentImageV = ((ImageView) viewm.findViewById(R.id.commentimagev));
		ImageView worldImageV = ((ImageView) viewm.findViewById(R.id.worldimagev));
		ImageView collectImageV = ((ImageView) viewm.findViewById(R.id.collectImageV));
		ImageView videoImageV = ((ImageView) viewm.findViewById(R.id.videoimageview));

		TextView likeOrGradeTextV = ((TextView) viewm.findViewById(R.id.likeorgradetextv));
		TextView commentTextV = ((TextView) viewm.findViewById(R.id.commenttextv));
		TextView collectTextV = ((TextView) viewm.findViewById(R.id.collecttextv));

		// This is an exact class match: a subclass of either model, or any other object, runs
		// neither branch and the view comes back unbound.
		if (obj.getClass() == ArticleModel.class) {

			final ArticleModel model = (ArticleModel) obj;
			likeOrGradeImageV.setImageResource(R.drawable.common_small_good_red);

			Constant.bindImage(headerImageV, model.getPubAvatar(), true);
			Constant.bindImage(contentImageV, model.getCover(), false);
			pubNameTextV.setText(model.getPubName());
			titleTextV.setText(model.getTitle());
			timeTextV.setText(Constant.timesDay(model.getPublishTime()));

			if (model.getHasVideo().equals(false)) {
				videoImageV.setVisibility(View.GONE);
			} else {
				videoImageV.setVisibility(View.VISIBLE);
			}

			// A count of zero or less hides both the icon and the number; for example, a comment
			// count of 0 hides them and 12 shows "12". Integer.valueOf throws when given text that
			// is not a valid integer.
			if (Integer.valueOf(model.getCommentCount()) <= 0) {
				commentImageV.setVisibility(View.GONE);
				commentTextV.setVisibility(View.GONE);
			} else {
				commentImageV.setVisibility(View.VISIBLE);
				commentTextV.setVisibility(View.VISIBLE);
				commentTextV.setText(model.getCommentCount());
			}

			// The test is written as not-greater-than-zero, so a NaN value also hides the text.
			// Only the number is hidden; the like icon stays visible.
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

			
			// Only the exact string "true" shows the essence badge. The same ImageView shows
			// period honors for projects, so it is set one way or the other on every bind.
			if (model.getDmHighlight().equals("true")) {
				worldImageV.setVisibility(View.VISIBLE);
				worldImageV.setImageResource(R.drawable.honor_essence);
			}else {
				worldImageV.setVisibility(View.GONE);
			}


			// The listener captures this model, and replacing it on every bind keeps a recycled
			// row from reporting the previous item.
			headerImageV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DInterface.headerSubViewClicked(model.getUserType(), model.getPublisher());
				}
			});
			
			// This check runs after the one above and decides the final video badge: it is hidden
			// only for the exact string "false" and shown for any other value.
			if (model.getHasVideo().equals("false")){
				videoImageV.setVisibility(View.GONE);
			}else {
				videoImageV.setVisibility(View.VISIBLE);
			}
		
		}else if (obj.getClass() == ProjectModel.class) {
			
			final ProjectModel model = (ProjectModel) obj;
			likeOrGradeImageV.setImageResource(R.drawable.common_small_star);
			
			Constant.bindImage(headerImageV, model.getPubAvatar(), true);
			Constant.bindImage(contentImageV, model.getCover(), false);
			pubNameTextV.setText(model.getPubName());
			titleTextV.setText(model.getTitle());
			timeTextV.setText(Constant.timesDay(model.getPublishTime()));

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

			worldImageV.setVisibility(View.VISIBLE);
			// Honors take precedence international, then monthly, then weekly. For example, flags
			// 0, 1, 1 show the monthly badge, and all zero hides the badge.
			if (Integer.valueOf(model.getIsInternational()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_world);
			}else if (Integer.valueOf(model.getIsMonthly()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_month);
			}else if (Integer.valueOf(model.getIsWeekly()) > 0) {
				worldImageV.setImageResource(R.drawable.honor_week);
			}else {
				worldImageV.setVisibility(View.GONE);
			}
			
			headerImageV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					DInterface.headerSubViewClicked(model.getUserType(), model.getPublisher());
				}
			});
			
			// Projects use the same string rule for the video badge as articles.
			if (model.getHasVideo().equals("false")){
				videoImageV.setVisibility(View.GONE);
			}else {
				videoImageV.setVisibility(View.VISIBLE);
			}
		}

		return viewm;
	}

}
