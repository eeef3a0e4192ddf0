package com.zalnetro.community.model;

/**
 * Data of a join request; callers only check that it is there.
 */
public class ApplyJoinCommunityResultEntity {
}
