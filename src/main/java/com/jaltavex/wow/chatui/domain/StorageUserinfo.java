/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.jaltavex.wow.chatui.domain;

public class StorageUserinfo {
}
