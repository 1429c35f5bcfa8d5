// Small working replacement for DBFlow (not served by any registry), written from its callers.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base class of the stored models.
 */
public class BaseModel {

  /**
   * Inserts the model, or updates its row when it already exists, through its registered adapter.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public boolean save() {
    ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
    return adapter.save(this);
  }
}
