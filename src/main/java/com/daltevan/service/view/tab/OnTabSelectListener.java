/*
 * Callback interface with two methods, each taking a tab position: one for a selection and one for
 * a reselection.
 */
package com.daltevan.service.view.tab;

public interface OnTabSelectListener {

  void onTabSelect(int position);

  void onTabReselect(int position);
}
