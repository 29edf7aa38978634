/*
 * Job service that uses EasyJobService's behavior without change.
 */
package com.renbetro.mimi;

import com.norteren.ab.easy.EasyJobService;

public class JobService1 extends EasyJobService {
}
