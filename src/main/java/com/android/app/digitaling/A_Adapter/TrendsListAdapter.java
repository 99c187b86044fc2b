/*
 * Binds a mixed list of feed entries to a ListView, where each item is either a TrendsModel or the
 * marker string "nomoreinfo". getItemViewType sorts items into three row layouts, and getView
 * inflates or reuses the matching layout and fills it. Article and project entries share one
 * layout with counters and a grid of small participant avatars. Job entries and follow entries
 * (subType "7") share a second, simpler layout. A final switch on subType sets the action label
 * and hides the counter bar or comment line, and taps on any avatar are passed to the
 * TrendsHeadClickInterface given at construction.
 */
package com.android.app.digitaling.A_Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.digitaling.A_Model.TrendsModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

import java.util.List;

public class TrendsListAdapter extends BaseAdapter{

	/**
	 * getItemViewType must return values from 0 up to this count minus one; the three tags below
	 * are those values, so adding a row layout means raising this count too.
	 */
	final int VIEW_TYPE_COUNT = 3;
	final int trendsCellTag = 0;
	final int trends1CellTag = 1;
	final int nomoreCellTag = 2;
	private Context mContext;
	/**
	 * Items are expected to be TrendsModel entries or the string "nomoreinfo"; getItemViewType and
	 * getView both branch on the runtime class, so the two must be kept in step when a new item
	 * kind is added.
	 */
	public List mDatas;

	private TrendsHeadClickInterface thisInterface;

	public interface TrendsHeadClickInterface {

		/**
		 * Receives the user type and id of whichever avatar was tapped, either the poster's own or
		 * one from the small-avatar grid.
		 */
		void headClicked(String userType, Object userId);
	}

	public TrendsListAdapter(Context context, List datas , TrendsHeadClickInterface _interface) {
		mContext = context;
		mDatas = datas;
		thisInterface = _interface;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {

		// Defaults to the article/project layout, which is also what getView inflates for an
		// unknown fType, so the view handed back for reuse matches what getView expects.
		int type = 0;

		// Exact class comparison, so a subclass of TrendsModel falls through to the default type.
		if (mDatas.get(position).getClass() == TrendsModel.class) {

			TrendsModel model = (TrendsModel) mDatas.get(position);

			// subType "7" is tested before fType, so a follow entry uses the simple layout
			// whatever its fType; for example fType "1" with subType "7" gives type 1.
			if (!model.getSubType().equals("7")) {

				switch (model.getfType()) {
					case "1":
						type = trendsCellTag;
						break;
					case "2":
						type = trendsCellTag;
						break;
					case "3":
						type = trends1CellTag;
						break;
					default:
						break;
				}

			}else {

				type = trends1CellTag;
			}

		}else if (mDatas.get(position).getClass() == String.class) {
			String str = (String) mDatas.get(position);

			if (str.equals("nomoreinfo")) {
				type = nomoreCellTag;
			}
		}

		return type;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int i) {
		return mDatas.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return i;
	}

	@Override
	public View getView(int i, View viewm, ViewGroup viewGroupm) {

		// ListView only passes back a view of the type returned by getItemViewType for this
		// position, so each branch reuses viewm as is and inflates only when it is null.
		View contentView = viewm;
		ImageView headerImageV , subImageV , likeOrGradeImageV, commentImageV , collectImageV;
		TextView nameTextV , titleTextV , contentTextV , timeTextV , likeOrGradeTextV ;
		TextView commentTextV , comCountTextV , colCountTextV , zanOrCommentTextV;
		RelativeLayout layout;
		// Gives the subType switch below a non-null target in every branch; only the
		// article/project branch replaces it with the real bottom bar, so on the job layout the
		// switch acts on this detached layout.
		LinearLayout controlLayout = new LinearLayout(mContext);

		if (mDatas.get(i).getClass() == TrendsModel.class) {

			final TrendsModel model = (TrendsModel) mDatas.get(i);

			if (!model.getSubType().equals("7")) {

				if(model.getfType().equals("3")){

					contentView = viewm;
					if (contentView == null) {
						contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_trends_cell1, null);
					}

					model.getJobModel();

					headerImageV = (ImageView) contentView.findViewById(R.id.headerimageview);
					nameTextV = (TextView) contentView.findViewById(R.id.nametextview);
					subImageV = (ImageView) contentView.findViewById(R.id.contentimageview);
					commentTextV = (TextView) contentView.findViewById(R.id.titletextview);
					contentTextV = (TextView) contentView.findViewById(R.id.subtitletextview);
					timeTextV = (TextView) contentView.findViewById(R.id.timetextview);
					zanOrCommentTextV = (TextView) contentView.findViewById(R.id.zanorcommenttextview);
					// The subType switch below compares against this exact label text to tell a
					// job row apart when subType is "1".
					zanOrCommentTextV.setText("招人");


					Constant.bindImage(headerImageV , model.getUserAvatar() , true);
					nameTextV.setText(model.getUsername());
					timeTextV.setText(model.getCreateTime());

					Constant.bindImage(subImageV , model.getJobModel().getComLogo(),false);

					commentTextV.setText(model.getJobModel().getTitle());
					contentTextV.setText(model.getJobModel().getProvinceName() + "  " + model.getJobModel().getCityName());

					// The listener is replaced on every bind, so a reused row reports the user of
					// the model it now shows.
					headerImageV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							thisInterface.headClicked(model.getuType() , model.getuId());
						}
					});

				} else {

					contentView = viewm;
					if (contentView == null) {
						contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_trends_cell, null);
					}

					controlLayout = (LinearLayout) contentView.findViewById(R.id.bottomcontrollinearlayout);
					likeOrGradeImageV = (ImageView) contentView.findViewById(R.id.likeorgradeimagev);
					commentImageV = (ImageView) contentView.findViewById(R.id.commentimagev);
					collectImageV = (ImageView) contentView.findViewById(R.id.collectImageV);

					likeOrGradeTextV = (TextView) contentView.findViewById(R.id.likeorgradetextv);
					comCountTextV = (TextView) contentView.findViewById(R.id.commenttextv);
					colCountTextV = (TextView) contentView.findViewById(R.id.collecttextv);

					layout = (RelativeLayout) contentView.findViewById(R.id.dynamicbglayout);
					headerImageV = (ImageView) contentView.findViewById(R.id.headerimagev);
					nameTextV = (TextView) contentView.findViewById(R.id.nametextview);
					commentTextV = (TextView) contentView.findViewById(R.id.commenttextview);
					subImageV = (ImageView) contentView.findViewById(R.id.contentimagev);
					contentTextV = (TextView) contentView.findViewById(R.id.contenttextview);
					timeTextV = (TextView) contentView.findViewById(R.id.timetextview);
					zanOrCommentTextV = (TextView) contentView.findViewById(R.id.zanorcommenttextv);

					// A reused row still holds the avatars added for its previous item; clearing
					// first stops them piling up.
					layout.removeAllViews();

					Constant.bindImage(headerImageV , model.getUserAvatar() , true);
					nameTextV.setText(model.getUsername());
					timeTextV.setText(model.getCreateTime());

					headerImageV.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							thisInterface.headClicked(model.getuType() , model.getuId());
						}
					});

					if (model.getfType().equals("1")) {

						// subType "1" and "6" hide the whole counter bar in the switch below, so
						// counters are only filled for other subtypes; for those two the hidden
						// bar keeps the previous item's values.
						if (!model.getSubType().equals("1") && !model.getSubType().equals("6")) {
							likeOrGradeImageV.setImageResource(R.drawable.common_small_good_red);
							// Counts arrive as strings, and Integer.valueOf throws on a
							// non-numeric value; zero or below hides both the icon and the number.
							if (Integer.valueOf(model.getArticleModel().getCommentCount()) <= 0) {
								commentImageV.setVisibility(View.GONE);
								comCountTextV.setVisibility(View.GONE);
							} else {
								commentImageV.setVisibility(View.VISIBLE);
								comCountTextV.setVisibility(View.VISIBLE);
								comCountTextV.setText(model.getArticleModel().getCommentCount());
							}

							// The like count is parsed as a float and its text is shown only above
							// zero, while the icon stays.
							if(Float.valueOf(model.getArticleModel().getZan()) > 0){
								likeOrGradeTextV.setVisibility(View.VISIBLE);
								likeOrGradeTextV.setText(model.getArticleModel().getZan());
							}else {
								likeOrGradeTextV.setVisibility(View.GONE);
							}

							if (Integer.valueOf(model.getArticleModel().getCollectCount()) <= 0) {
								collectImageV.setVisibility(View.GONE);
								colCountTextV.setVisibility(View.GONE);
							} else {
								collectImageV.setVisibility(View.VISIBLE);
								colCountTextV.setVisibility(View.VISIBLE);
								colCountTextV.setText(model.getArticleModel().getCollectCount());
							}
						}

						// This fixed default cover address counts as no cover; the model itself is
						// cleared, so later binds of the same item go straight to the empty-cover
						// case.
						if (model.getArticleModel().getCover().equals("http://files.example/images/common/brand_default.jpg")) {
							model.getArticleModel().setCover("");
						}

						if (model.getArticleModel().getCover().length() > 0) {
							subImageV.setVisibility(View.VISIBLE);
							Constant.bindImage(subImageV , model.getArticleModel().getCover(),false);
						} else {
							subImageV.setVisibility(View.GONE);
						}

						if (model.getArticleModel().getComment().length() > 0) {
							commentTextV.setVisibility(View.VISIBLE);
							commentTextV.setText(model.getArticleModel().getComment());
						} else {
							commentTextV.setVisibility(View.GONE);
						}

						contentTextV.setText(model.getArticleModel().getTitle());

						// One 30dp avatar is added per sub-entry, each forwarding its own user to
						// the click callback.
						int subContentCount = model.getArticleModel().getSubContentArr().size();
						if (subContentCount > 0) {
							layout.setVisibility(View.VISIBLE);
							for (int n = 0; n < subContentCount; n++) {

								ImageView v = new ImageView(mContext);
								v.setScaleType(ImageView.ScaleType.FIT_XY);
								final TrendsModel.SubContentModel subModel = model.getArticleModel().getSubContentArr().get(n);
								Constant.bindImage(v, subModel.getUserAvatar(), true);

								RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								pa.width = Constant.dip2px(mContext, 30);
								pa.height = Constant.dip2px(mContext, 30);
								// Places avatars in rows of eight on a 31dp pitch (30dp image plus
								// a 1dp gap); for example n = 10 gives column 2, row 1, so a left
								// margin of 62dp and a top margin of 31dp.
								pa.setMargins(n % 8 * Constant.dip2px(mContext, 31), n / 8 * Constant.dip2px(mContext, 31), 0, 0);
								layout.addView(v, pa);

								// subModel is a fresh final variable in each loop pass, so each
								// avatar reports its own sub-entry's user.
								v.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										thisInterface.headClicked(subModel.getuType() , subModel.getUserId());
									}
								});
							}
						} else {
							layout.setVisibility(View.GONE);
						}

					} else if (model.getfType().equals("2")) {

						if (!model.getSubType().equals("1") && !model.getSubType().equals("6")) {
							// Projects reuse the same counter bar with a star icon, and show the
							// score where articles show the like count.
							likeOrGradeImageV.setImageResource(R.drawable.common_small_star);
							if (Integer.valueOf(model.getProjectModel().getCommentCount()) <= 0) {
								commentImageV.setVisibility(View.GONE);
								comCountTextV.setVisibility(View.GONE);
							} else {
								commentImageV.setVisibility(View.VISIBLE);
								comCountTextV.setVisibility(View.VISIBLE);
								comCountTextV.setText(model.getProjectModel().getCommentCount());
							}

							// The score is parsed as a float, so a fractional value such as "4.5"
							// counts as above zero.
							if(Float.valueOf(model.getProjectModel().getScore()) > 0){
								likeOrGradeTextV.setVisibility(View.VISIBLE);
								likeOrGradeTextV.setText(model.getProjectModel().getScore());
							}else {
								likeOrGradeTextV.setVisibility(View.GONE);
							}



							if (Integer.valueOf(model.getProjectModel().getCollectCount()) <= 0) {
								collectImageV.setVisibility(View.GONE);
								colCountTextV.setVisibility(View.GONE);
							} else {
								colCountTextV.setText(model.getProjectModel().getCollectCount());
								collectImageV.setVisibility(View.VISIBLE);
								colCountTextV.setVisibility(View.VISIBLE);
							}
						}

						// Same handling of the fixed default cover as for articles, clearing it in
						// the project model.
						if (model.getProjectModel().getCover().equals("http://files.example/images/common/brand_default.jpg")) {
							model.getProjectModel().setCover("");
						}

						if (model.getProjectModel().getCover().length() > 0) {
							subImageV.setVisibility(View.VISIBLE);
							Constant.bindImage(subImageV , model.getProjectModel().getCover(),false);
						} else {
							subImageV.setVisibility(View.GONE);
						}

						if (model.getProjectModel().getComment().length() > 0) {
							commentTextV.setVisibility(View.VISIBLE);
							commentTextV.setText(model.getProjectModel().getComment());
						} else {
							commentTextV.setVisibility(View.GONE);
						}

						contentTextV.setText(model.getProjectModel().getTitle());

						int subContentCount = model.getProjectModel().getSubContentArr().size();
						if (subContentCount > 0) {
							layout.setVisibility(View.VISIBLE);
							for (int n = 0; n < subContentCount; n++) {

								ImageView v = new ImageView(mContext);
								v.setScaleType(ImageView.ScaleType.FIT_XY);
								final TrendsModel.SubContentModel subModel = model.getProjectModel().getSubContentArr().get(n);
								Constant.bindImage(v, subModel.getUserAvatar(), true);

								RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								pa.width = Constant.dip2px(mContext, 30);
								pa.height = Constant.dip2px(mContext, 30);
								pa.setMargins(n % 8 * Constant.dip2px(mContext, 31), n / 8 * Constant.dip2px(mContext, 31), 0, 0);
								layout.addView(v, pa);

								v.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										thisInterface.headClicked(subModel.getuType() , subModel.getUserId());
									}
								});
							}
						} else {
							layout.setVisibility(View.GONE);
						}
					}

				}

				//设置点赞评论等视图是否显示
				controlLayout.setVisibility(View.VISIBLE);
				// Reset before the switch because a reused row may carry hidden states from its
				// earlier item; each case then hides what its subtype does not show. This
				// overrides the comment visibility chosen above, so for subType 3 the comment line
				// is shown even when the comment is empty.
				commentTextV.setVisibility(View.VISIBLE);

				// subType is parsed as an integer here, so a non-numeric value throws; a value
				// with no case leaves the label as it was before the switch.
				switch (Integer.valueOf(model.getSubType())){
					case 1:
						controlLayout.setVisibility(View.GONE);
						// Job rows keep their title line and their label; other subType "1" rows
						// hide the comment line and get the publish label.
						if (!zanOrCommentTextV.getText().equals("招人")){
							commentTextV.setVisibility(View.GONE);
							zanOrCommentTextV.setText("发布");
						}
						break;

					case 2:
						commentTextV.setVisibility(View.GONE);
						zanOrCommentTextV.setText("收藏");
						break;

					case 3:
						zanOrCommentTextV.setText("评论");
						break;

					case 4:
						commentTextV.setVisibility(View.GONE);
						zanOrCommentTextV.setText("赞");
						break;

					case 5:
						TrendsModel.TrendProjectModel pModel = model.getProjectModel();
						// The label shows the project's getFscore value after the prefix text.
						zanOrCommentTextV.setText("项目评分 "+pModel.getFscore());
						commentTextV.setVisibility(View.GONE);
						break;

					case 6:
						zanOrCommentTextV.setText("项目认领");
						commentTextV.setVisibility(View.GONE);
						controlLayout.setVisibility(View.GONE);
						break;

					case 7:
						zanOrCommentTextV.setText("关注");
						commentTextV.setVisibility(View.GONE);
						break;
				}

			}else {

				// Follow entries use the simple layout; its lower part describes the followed
				// person or company rather than an article.
				contentView = viewm;
				if (contentView == null) {
					contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_trends_cell1, null);
				}

				headerImageV = (ImageView) contentView.findViewById(R.id.headerimageview);
				nameTextV = (TextView) contentView.findViewById(R.id.nametextview);
				subImageV = (ImageView) contentView.findViewById(R.id.contentimageview);
				titleTextV = (TextView) contentView.findViewById(R.id.titletextview);
				contentTextV = (TextView) contentView.findViewById(R.id.subtitletextview);
				timeTextV = (TextView) contentView.findViewById(R.id.timetextview);
				zanOrCommentTextV = (TextView) contentView.findViewById(R.id.zanorcommenttextview);
				zanOrCommentTextV.setText("关注");

				Constant.bindImage(headerImageV , model.getUserAvatar() , true);
				nameTextV.setText(model.getUsername());
				timeTextV.setText(model.getCreateTime());

				headerImageV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						thisInterface.headClicked(model.getuType() , model.getuId());
					}
				});

				// conUserType "1" fills from the person model and "2" from the company model; any
				// other value leaves the image and texts from the row's previous item in place.
				if(model.getConUserType().equals("1")){
					Constant.bindImage(subImageV , model.getPersonModel().getAvatar(),false);
					titleTextV.setText(model.getPersonModel().getNickname());
					contentTextV.setText(model.getPersonModel().getFuncName());
				}else if (model.getConUserType().equals("2")){
					Constant.bindImage(subImageV , model.getCompanyModel().getAvatar(),false);
					titleTextV.setText(model.getCompanyModel().getCompanyName());
					contentTextV.setText(model.getCompanyModel().getProvinceName() + "  " + model.getCompanyModel().getCityName());
				}

			}

		}else if (mDatas.get(i).getClass() == String.class){
			String str = (String) mDatas.get(i);

			// Only this exact marker gets the footer layout; any other string returns viewm
			// unchanged, which may be null.
			if (str.equals("nomoreinfo")) {
				contentView = viewm;
				if (contentView == null) {
					contentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_cell_nomore, null);
				}
			}

		}

		return contentView;
	}
}
