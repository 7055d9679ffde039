/*
 * Base for the app's screens: it replaces the action bar title with a custom centred view, and
 * both setTitle overloads write into that view's text instead of the framework title. Pressing
 * home closes the current screen with finish rather than navigating up.
 */
package com.quanotix.worldmetro.views;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quanotix.worldmetro.R;

public abstract class BaseActivity extends ActionBarActivity {

  private TextView mTitle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflated with no parent because the action bar adopts it as its custom view below; mTitle
    // must be set here before any subclass calls setTitle, or those calls reach a null field.
    View ab = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
    mTitle = (TextView) ab.findViewById(R.id.title);

    ActionBar actionbar = getSupportActionBar();
    if (actionbar != null) {
      actionbar.setDisplayShowCustomEnabled(true);
      actionbar.setDisplayShowTitleEnabled(false);
      actionbar.setCustomView(ab, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
      actionbar.setHomeButtonEnabled(true);
      actionbar.setDisplayUseLogoEnabled(false);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean result;

    if (item.getItemId() == android.R.id.home) {
      result = true;
      finish();
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  @Override
  public void setTitle(CharSequence title) {
    mTitle.setText(title);
  }

  @Override
  public void setTitle(int titleId) {
    mTitle.setText(getString(titleId));
  }

}
