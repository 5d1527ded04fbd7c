/*
 * Activity that hosts one BaseFragment chosen by class name in the launching Intent, placed in the
 * frameLayout container of single_framelayout, with all Intent extras passed on as its arguments.
 */
package com.mm.android.common.baseclass;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.common.R;

public class BaseSingleFragmentActivity extends BaseFragmentActivity
{

  /**
   * 解析intent并创建fragment
   */
  private BaseFragment createFragment()
  {

    Intent intent = getIntent();
    Object fragmentObj = null;
    // A missing className extra, an unloadable or uninstantiable class, or a class that is not a
    // BaseFragment all yield null, and attachFragment then adds nothing.
    String fragmentClassName = intent.getStringExtra("className");
    if (fragmentClassName == null)
    {
      return null;
    }
    try
    {
      // newInstance needs an accessible no-argument constructor.
      fragmentObj = Class.forName(fragmentClassName).newInstance();
      if (fragmentObj instanceof BaseFragment)
      {
        return (BaseFragment)fragmentObj;
      }
      else {
        return null;
      }
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (InstantiationException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.single_framelayout);
    // After recreation the FragmentManager restores the existing fragment into the container, so a
    // new one is only made when it is empty.
    if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null)
    {
      attachFragment(createFragment());
    }
  }

  private void attachFragment(BaseFragment fragment){

    if (fragment == null){
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    Bundle arguments = getIntent().getExtras();
    fragment.setArguments(arguments);
    ft.replace(R.id.frameLayout, fragment);
    ft.commit();
  }

}
