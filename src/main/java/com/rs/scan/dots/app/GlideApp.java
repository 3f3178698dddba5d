package com.rs.scan.dots.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points that delegate to {@link Glide}.
 */
public final class GlideApp {

  /**
   * Returns the cache directory used by Glide.
   *
   * @param context The context used to look up the cache directory.
   */
  public static File getPhotoCacheDir(Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  /**
   * Returns the cache directory used by Glide.
   *
   * @param context The context used to look up the cache directory.
   * @param cacheName The name of the directory to return.
   */
  public static File getPhotoCacheDir(Context context, String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * Tears down the existing Glide instance.
   */
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    // Drops the singleton. The next get or with call builds a new one.
    Glide.tearDown();
  }

  /**
   * Returns the {@link Glide} singleton.
   */
  public static Glide get(Context context) {
    return Glide.get(context);
  }

  /**
   * Pre-initializes Glide with the given instance.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  /**
   * Pre-initializes Glide with the given builder.
   */
  @SuppressLint("VisibleForTests")
  public static void init(Context context, GlideBuilder module) {
    Glide.init(context, module);
  }

  /**
   * Returns the {@link GlideRequests} for the given Context.
   */
  public static GlideRequests with(Context context) {
    // Glide.with returns a RequestManager. The cast succeeds only when Glide is set up to create
    // GlideRequests instances; otherwise it throws ClassCastException. Context-bound requests can
    // outlive any screen.
    return (GlideRequests) Glide.with(context);
  }

  /**
   * Returns the {@link GlideRequests} for the given Activity.
   */
  public static GlideRequests with(Activity activity) {
    // Requests follow this activity's lifecycle. Glide rejects an activity that is already
    // destroyed.
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns the {@link GlideRequests} for the given FragmentActivity.
   */
  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /**
   * Returns the {@link GlideRequests} for the given Fragment.
   */
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns the {@link GlideRequests} for the given android.app.Fragment.
   */
  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /**
   * Returns the {@link GlideRequests} for the given View.
   */
  public static GlideRequests with(View view) {
    // The View is resolved to its hosting fragment or activity, and requests follow that
    // lifecycle.
    return (GlideRequests) Glide.with(view);
  }
}
