package com.obterex.sdk.proguardkeep;

/**
 * 从外部调用的函数、接口、enum、变量一定要加上 Proguard 接口。
 */
public interface Proguard{};
