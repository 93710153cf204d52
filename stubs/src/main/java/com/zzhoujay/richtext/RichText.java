// Stand-in for RichText (com.zzhoujay.richtext, not served by any registry): RichText.from(html)
// with the config calls the app makes, then into(TextView) renders the HTML with Html.fromHtml,
// loads each <img> through Glide into its place and, when imageClick is set, makes every image
// tappable, reporting the list of image URLs and the tapped index.
// autoFix, autoPlay and scaleType are accepted but change nothing here (a GIF shows its first frame).
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zzhoujay.richtext.callback.OnImageClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RichText {

    private final String source;
    private boolean fillWidth;
    private OnImageClickListener imageClickListener;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText autoFix(boolean autoFix) {
        return this;
    }

    public RichText autoPlay(boolean autoPlay) {
        return this;
    }

    public RichText scaleType(int scaleType) {
        return this;
    }

    /** Integer.MAX_VALUE as width stretches each image to the TextView's width; otherwise images keep their size (shrunk to fit). */
    public RichText size(int width, int height) {
        this.fillWidth = width == Integer.MAX_VALUE;
        return this;
    }

    public RichText imageClick(OnImageClickListener listener) {
        this.imageClickListener = listener;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        Spanned spanned = Html.fromHtml(source, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                return new UrlDrawable(textView, url, fillWidth);
            }
        }, null);
        final SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        final List<String> imageUrls = new ArrayList<>();
        for (ImageSpan span : spans) {
            imageUrls.add(span.getSource());
        }
        if (imageClickListener != null) {
            final OnImageClickListener listener = imageClickListener;
            for (int i = 0; i < spans.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        listener.imageClicked(imageUrls, position);
                    }
                }, text.getSpanStart(spans[i]), text.getSpanEnd(spans[i]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        for (ImageSpan span : spans) {
            ((UrlDrawable) span.getDrawable()).load();
        }
    }

    /** Holds the place of one image until Glide has it, then takes its size and re-lays out the text. */
    private static class UrlDrawable extends Drawable {
        private final TextView textView;
        private final String url;
        private final boolean fillWidth;
        private Drawable image;

        UrlDrawable(TextView textView, String url, boolean fillWidth) {
            this.textView = textView;
            this.url = url;
            this.fillWidth = fillWidth;
            int width = availableWidth();
            setBounds(0, 0, width, width / 2);
        }

        private int availableWidth() {
            int width = textView.getWidth();
            if (width <= 0) {
                width = textView.getResources().getDisplayMetrics().widthPixels;
            }
            return Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
        }

        void load() {
            Context context = textView.getContext().getApplicationContext();
            Glide.with(context).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    int maxWidth = availableWidth();
                    int width = Math.max(1, resource.getIntrinsicWidth());
                    int height = Math.max(1, resource.getIntrinsicHeight());
                    if (fillWidth || width > maxWidth) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    resource.setBounds(0, 0, width, height);
                    image = resource;
                    setBounds(0, 0, width, height);
                    CharSequence text = textView.getText();
                    // Only when the TextView still shows this text (adapters reuse their views).
                    if (text instanceof Spanned) {
                        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
                            if (span.getDrawable() == UrlDrawable.this) {
                                textView.setText(text);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    image = null;
                }
            });
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
