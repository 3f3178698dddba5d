/*
 * A ContentProvider used only for its startup hook: onCreate hands the Application to
 * SoulPermission.autoInit, and every data method is a stub that returns null or 0.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.qw.soul.permission.debug.PermissionDebug;

/**
 * Init soul permission
 */
public class InitProvider extends ContentProvider {
    
    @Override
    public boolean onCreate() {
        PermissionDebug.d(InitProvider.class.getSimpleName(), "auto init");
        // The cast requires getContext() to be the Application instance; any other Context type
        // throws ClassCastException here.
        SoulPermission.getInstance().autoInit((Application)getContext());
        // Returning true reports that the provider loaded successfully.
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        // No data is served, so every query yields null.
        return null;
    }
    
    @Override
    public String getType(Uri uri) {
        return null;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }
    
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }
    
    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
    
}
