Feature: Mismatch
  A response that differs from its baseline fails its scenario.

  Scenario: Create a user unlike the baseline
    Given the user "Grace Hopper" with the email "grace@example.com"
    When I send a POST request to "/users"
    Then the status code is 201
    And the response matches the baseline ignoring "id"
