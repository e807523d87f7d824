/*
 * Generic response wrapper with a success flag, a message, recode and a payload of type T.
 */
package com.obvolia.haikuotiankong.entity;

public class HttpResult<T> extends BaseEntity{
    public boolean                success;
    public String                 message;
    public String                 recode;
    public T                      data;


}
