/*
 * Binds one section's products into cards that show name, quantity, price texts and a remotely
 * loaded image, and turns a tap on a card into a cart addition. A tap looks up the product id in
 * the shared cart list; if it is found the adapter only shows a toast. Otherwise it appends a new
 * one-quantity cart entry priced at the item's price string and tells the hosting menu screen the
 * new cart size. The context passed in must therefore be an ItemMenuActivity, or the cast made on
 * a tap fails.
 */
package com.ralbenix.pubtable.ItemMenu.Items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbenix.pubtable.Billing.ItemQuentityModel;
import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private ArrayList<SingleItemModel> itemsList;
    private Context mContext;
    private AdapterCallback adapterCallback;
    double totalPrice = 0;
    int position = 0;

    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflating with a null parent means the card root's layout_ attributes are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        final SingleItemModel singleItem = itemsList.get(i);
        holder.tvTitle.setText(singleItem.getName());
        holder.textQuantity.setText(Integer.toString(singleItem.getQuantity()));
        holder.text_price.setText("£ " + Integer.toString(singleItem.getPrice()));
        holder.text_price1.setText("Price : £ " + singleItem.getPrice1());


        String url = singleItem.getUrl();
        // Glide caches both the source and the decoded image on disk, and dontTransform shows the
        // image without any scaling transformation.
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontTransform())
                .into(holder.itemImage);

        // A new listener is set on every bind and uses the bound index i to re-read the item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SingleItemModel singleItemModel = itemsList.get(i);

                Common.selectedProductId = singleItemModel.getProductId();
                // After the loop this holds the matching id, or else the last cart id, or stays
                // empty when the cart is empty. With cart [A, B], tapping C ends on B, which does
                // not match, so C is added; tapping A breaks on A and shows the toast.
                Common.cartProductId = "";
                for (int k = 0; k < Common.arrItemQuentity.size(); k++) {
                    Common.cartProductId = Common.arrItemQuentity.get(k).getProductId();
                    Log.d("qaewrtfgyh", "wey");
                    if (Common.cartProductId.equalsIgnoreCase(Common.selectedProductId)) {
                        break;
                    }
                }


                ItemQuentityModel objItemQuentityModel = new ItemQuentityModel();
                if (Common.cartProductId.equalsIgnoreCase(Common.selectedProductId)) {
                    Toast.makeText(mContext, "Item already added..", Toast.LENGTH_SHORT).show();
                } else {
                    objItemQuentityModel.setItemName(singleItemModel.getName());
                    // A new entry starts at quantity 1, so its amount and total both equal the
                    // unit price string.
                    objItemQuentityModel.setItemsQuentity("1");
                    objItemQuentityModel.setAmount(singleItemModel.getPrice1());
                    objItemQuentityModel.setTotalAmount(singleItemModel.getPrice1());
                    objItemQuentityModel.setProductId(singleItemModel.getProductId());

                    // The menu screen badge shows the new size; the cast needs the host context to
                    // be ItemMenuActivity.
                    Common.arrItemQuentity.add(objItemQuentityModel);
                    int count = Common.arrItemQuentity.size();
                    ((ItemMenuActivity) mContext).itemAdded(Integer.toString(count));
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, textQuantity, text_price, text_price1, text_add, textQuantityDecrement, textQuantityIncrement;

        protected ImageView itemImage;

        protected ProgressBar progressBar;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.textQuantityDecrement = view.findViewById(R.id.textQuantityDecrement);
            this.textQuantity = view.findViewById(R.id.textQuantity);
            this.textQuantityIncrement = view.findViewById(R.id.textQuantityIncrement);
            this.text_price = view.findViewById(R.id.text_price);
            this.text_price1 = view.findViewById(R.id.text_price1);
            this.itemImage = view.findViewById(R.id.itemImage);
            this.text_add = view.findViewById(R.id.text_add);
            this.progressBar = view.findViewById(R.id.progressBar);

        }

    }

    /**
     * Fetches a bitmap from the first URL on a background thread, then sets it on the given view
     * on the UI thread; on any failure it logs the error and passes null, which clears the image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    public interface AdapterCallback {
        void onMethodCallback(String message);
    }
}
