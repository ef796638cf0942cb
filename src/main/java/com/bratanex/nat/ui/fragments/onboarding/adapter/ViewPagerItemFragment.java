/*
 * Shows one onboarding page. onCreateView inflates the campaign item layout. onViewCreated then
 * reads the OnboardVPData argument set by ViewPagerAdapter, loads its image through Glide and
 * fills the title and subtitle. loadUrl instead loads an image by URL through Coil.
 */
package com.bratanex.nat.ui.fragments.onboarding.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bratanex.nat.R;
import com.bratanex.nat.databinding.ItemCampaignLayoutBinding;

import coil.ComponentRegistry;
import coil.ImageLoader;
import coil.decode.ImageDecoderDecoder;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerItemFragment extends Fragment {
    /**
     * Set in onCreateView and read in onViewCreated, which runs after it.
     */
    private ItemCampaignLayoutBinding binding;

    /**
     * Each call builds a fresh Coil ImageLoader whose registry adds ImageDecoderDecoder for
     * platform ImageDecoder decoding, then enqueues an asynchronous request that puts the result
     * into imageView.
     */
    private final void loadUrl(ImageView imageView, String url) {
        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ImageLoader.Builder loaderBuilder = new ImageLoader.Builder(context);
        ComponentRegistry.Builder registryBuilder = new ComponentRegistry.Builder();
        registryBuilder.add(new ImageDecoderDecoder(context));
        loaderBuilder.componentRegistry(registryBuilder.build());
        ImageLoader imageLoader = loaderBuilder.build();
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
        requestBuilder.data(url);
        requestBuilder.target(imageView);
        imageLoader.enqueue(requestBuilder.build());
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates with the fragment's own inflater and no parent; the returned root becomes the
        // fragment's view.
        ItemCampaignLayoutBinding binding = ItemCampaignLayoutBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        this.binding = binding;
        ConstraintLayout root = binding.rootView;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = this.getArguments();
        // Without arguments the page keeps the layout as inflated.
        if(arguments != null) {
            OnboardVPData data = arguments.getParcelable("fragmentData");
            Context context = this.binding.imageView.getContext();
            RequestManager requestManager = Glide.with(context);
            Integer imageRes = data == null ? null : data.getImageRes();
            // Throws if the argument is missing or has no image resource, so every page needs an
            // image.
            Intrinsics.checkNotNull(imageRes);
            RequestBuilder<Drawable> request = requestManager.load(context.getDrawable(imageRes));
            // The placeholder drawable shows until Glide delivers the image.
            RequestBuilder<Drawable> requestBuilder = request.placeholder(this.binding.imageView.getContext().getDrawable(R.drawable.ic_onboard_placeholder));
            ImageView imageView = this.binding.imageView;
            requestBuilder.into(imageView);
            this.binding.textTitle.setText((data == null ? null : data.getTitleText()));
            this.binding.textSubtitle.setText((data == null ? null : data.getSubTitleText()));
        }
    }
}
