package com.cyvevel.zoulele.di;

/**
 * 标记接口，表示实现类需要依赖注入
 */

public interface Injectable {
}
