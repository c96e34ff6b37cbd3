/*
 * ViewUtils has only a private constructor, so no instance can be created.
 */
package com.solvimex.mall.view

class ViewUtils private constructor()
