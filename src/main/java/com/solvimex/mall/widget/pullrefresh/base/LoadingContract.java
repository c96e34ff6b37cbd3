/*
 * Marker interface with no members, implemented by LoadingLayout.
 */
package com.solvimex.mall.widget.pullrefresh.base;

public interface LoadingContract {

}
