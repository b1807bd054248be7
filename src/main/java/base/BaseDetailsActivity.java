/*
 * Abstract BaseActivity subclass that adds no members or behavior.
 */
package base;

import app.di2.BaseActivity;

public abstract class BaseDetailsActivity extends BaseActivity {
}
