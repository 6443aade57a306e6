// Stands in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): how a footer appears. Translate
// pushes the content up by the footer's height; Scale shows the footer over the content's bottom.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
