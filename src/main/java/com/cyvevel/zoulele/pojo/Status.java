/*
 * Three states an operation can report: success, error or still loading.
 */
package com.cyvevel.zoulele.pojo;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
