// Stand-in for SuperAdapter's IMulItemViewType<T> (org.byteam.superadapter.IMulItemViewType):
// tells a SuperAdapter how many row kinds it has, which kind a row is and which layout it uses.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
