/*
 * Binds a small recommendation tile. When data is exactly a JobModel, it shows the company logo
 * and the company name followed by 招人, and a tap on the logo reports the fixed string "2" with the
 * job's company id through DInterface. For data of any other class the view is returned as
 * inflated or recycled, unchanged.
 */
package com.android.app.digitaling.A_CategoryV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.digitaling.A_Interface.DigitalingHeaderInterface;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.R;

public class Small_View {
    /**
     * digitaling头部职位推荐小方块
     * @param data 数据
     * @param convertV cellView
     * @param context
     * @param DInterface 点击interface
     * @return View
     */
    static public View makeViewWithData(Object data, View convertV, Context context, final DigitalingHeaderInterface DInterface){

        if (convertV == null){
            LayoutInflater mInflater =  LayoutInflater.from(context);
            convertV = mInflater.inflate(R.layout.fragment_digitaling_smallcell, null);
        }

        // Views are looked up and filled only inside this branch, so other data leaves a recycled
        // tile showing its previous job.
        if (data.getClass() == JobModel.class){
            final JobModel model = (JobModel)data;

            ImageView imageV = (ImageView) convertV.findViewById(R.id.img);
            Constant.bindImage(imageV, model.getComLogo(), true);

            TextView titleTextV = (TextView) convertV.findViewById(R.id.title2);
            // Company name "Studio" reads "Studio  招人", with two spaces before the suffix.
            titleTextV.setText(model.getComName() + "  招人");

            // Only the logo image takes clicks; the title text does not. The final model is
            // captured so the tap reports this tile's company.
            imageV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DInterface.headerSubViewClicked("2",model.getCompanyId());
                }
            });
        }

        return convertV;
    }

}
