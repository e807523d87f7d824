package com.obvolia.haikuotiankong.entity;

import java.io.Serializable;

/**
 * Base of the server's data classes; they travel in intents and bundles as Serializable.
 */
public class BaseEntity implements Serializable {
}
