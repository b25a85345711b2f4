package com.daltevan.service.ui.company;

/**
 * 占位
 */
public class companyaaaaaaaaaaa {
}
